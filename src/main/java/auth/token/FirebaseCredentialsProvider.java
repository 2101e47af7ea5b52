/*
 * Gets ID tokens from an InternalAuthProvider and tracks the current user. The constructor
 * registers a TokenChangeListener, and on each token change it calls onTokenChanged. That reloads
 * the user from the uid and bumps tokenGeneration. getToken records the generation when it starts.
 * Its TokenResultMapper continuation fetches again if the generation has moved by the time the
 * result arrives. All shared state is guarded by this instance's lock, which the mapper also
 * takes.
 */
package auth.token;

import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.firestore.util.Executors;
import com.google.firebase.firestore.util.Listener;

import com.google.android.gms.tasks.Task;

public final class FirebaseCredentialsProvider extends TokenProvider {

  private final InternalAuthProvider auth;

  private final IdTokenListener listener;

  private User currentUser;
  private boolean forceRefresh = false;
  /**
   * Package-private so that TokenResultMapper can compare it while holding the provider's lock.
   */
  int tokenGeneration = 0;

  public FirebaseCredentialsProvider(InternalAuthProvider firebaseAuth) {
    this.auth = firebaseAuth;

    this.listener = TokenChangeListener.create(this);
    this.currentUser = readStoredUser();
    firebaseAuth.addIdTokenListener(listener);
  }

  private User readStoredUser() {
    String uid = auth.getUid();
    // A null uid means no one is signed in, which maps to User.EMPTY.
    return (uid != null) ? new User(uid) : User.EMPTY;
  }

  @Override
  public synchronized Task<String> getToken() {

    boolean shouldForceRefresh = forceRefresh;
    // The flag is cleared at once, so one invalidate forces at most one refreshed fetch.
    forceRefresh = false;

    Task<GetTokenResult> getTokenTask = auth.getAccessToken(shouldForceRefresh);

    final int generation = tokenGeneration;

    return getTokenTask
      .continueWithTask(
        Executors.DIRECT_EXECUTOR,
        TokenResultMapper.create(this, generation));
  }

  @Override
  public synchronized void invalidate() {
    forceRefresh = true;
  }

  @Override
  public synchronized void addListener(Listener<User> listener) {
    // The listener gets the current user once and is not kept, so it receives no later changes.
    listener.onValue(currentUser);
  }

  /** Called by TokenChangeListener: a fetch in flight then sees a new generation and fetches again. */
  synchronized void onTokenChanged() {
    currentUser = readStoredUser();
    tokenGeneration++;
  }
}
