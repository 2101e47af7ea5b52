/*
 * Contract for getting an auth token asynchronously, forcing a refresh, and reporting the current
 * User.
 */
package auth.token;

import com.google.firebase.firestore.util.Listener;

import com.google.android.gms.tasks.Task;

public abstract class TokenProvider {

  public abstract Task<String> getToken();

  public abstract void invalidate();

  public abstract void addListener(Listener<User> listener);
}
