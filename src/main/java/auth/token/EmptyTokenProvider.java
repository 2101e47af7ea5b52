package auth.token;

import h7.p_2;

import s4.h_2;
import s4.i_2;

/** A token provider that always returns a null token. */
public class EmptyTokenProvider extends TokenProvider {

  @Override
  public h_2<String> getToken() {
    // The token is always null, whatever the sign-in state.
    i_2<String> taskCompletionSource = new i_2<>();
    taskCompletionSource.c(null);
    return taskCompletionSource.a();
  }

  @Override
  public void invalidate() {}

  @Override
  public void addListener(p_2<User> listener) {
    // The signed-out user is reported once, at registration; the listener is not kept, so no later
    // update ever follows.
    listener.a(User.EMPTY);
  }
}
