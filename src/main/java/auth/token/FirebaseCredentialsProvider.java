package auth.token;

import h7.l_2;
import h7.p_2;

import s4.h_2;

public final class FirebaseCredentialsProvider extends TokenProvider {

  private final z5.b_2 auth;

  private final z5.a_2 listener;

  private User currentUser;
  private boolean forceRefresh = false;
  /**
   * Package-private so TokenResultMapper can compare it; every read shown here happens under this
   * object's lock.
   */
  int tokenGeneration = 0;

  public FirebaseCredentialsProvider(z5.b_2 firebaseAuth) {
    this.auth = firebaseAuth;

    this.listener = TokenChangeListener.create(this);
    this.currentUser = readStoredUser();
    firebaseAuth.b(listener);
  }

  private User readStoredUser() {
    String uid = auth.a();
    return (uid != null) ? new User(uid) : User.EMPTY;
  }

  @Override
  public synchronized h_2<String> getToken() {

    // The flag is read and cleared under the lock, so one invalidate() forces only the next fetch.
    boolean shouldForceRefresh = forceRefresh;
    forceRefresh = false;

    h_2<y5.a_2> getTokenTask = auth.c(shouldForceRefresh);

    // Captured so the mapper can detect a token change during the fetch.
    final int generation = tokenGeneration;

    return getTokenTask
      .j(
        l_2.b,
        TokenResultMapper.create(this, generation));
  }

  @Override
  public synchronized void invalidate() {
    forceRefresh = true;
  }

  @Override
  public synchronized void addListener(p_2<User> listener) {
    listener.a(currentUser);
  }
}
