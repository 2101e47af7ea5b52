/*
 * A TokenProvider with no signed-in user. Each getToken returns a task that has already finished,
 * invalidate does nothing, and addListener at once hands the listener User.EMPTY.
 */
package auth.token;

import com.google.firebase.firestore.util.Listener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/** A token provider that always returns a null token. */
public class EmptyTokenProvider extends TokenProvider {

  @Override
  public Task<String> getToken() {
    TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
    // The result is set before the task is returned, so any continuation attached by the caller
    // runs right away with a null token.
    taskCompletionSource.setResult(null);
    return taskCompletionSource.getTask();
  }

  @Override
  public void invalidate() {}

  @Override
  public void addListener(Listener<User> listener) {
    listener.onValue(User.EMPTY);
  }
}
