// Stand-in for the Firebase Authentication service behind firebase-auth-interop's
// InternalAuthProvider: a local sign-in. signIn/signOut set the current uid and tell the id-token
// listeners; getAccessToken hands out a token string per uid ("uid:n"), made anew when a refresh is
// forced or after expireToken, and fails while nobody is signed in or after failNextFetch.
package signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.internal.InternalTokenResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SignInAuthProvider implements InternalAuthProvider {

  private final List<IdTokenListener> listeners = new ArrayList<>();

  private String uid;
  private String token;
  private int tokenCount = 0;
  private Exception nextFetchFailure;

  /** Signs the given user in with a fresh token and tells the listeners. */
  public void signIn(String uid) {
    String newToken;
    synchronized (this) {
      this.uid = uid;
      newToken = newToken();
    }
    notifyListeners(newToken);
  }

  /** Signs the current user out and tells the listeners (with a null token). */
  public void signOut() {
    synchronized (this) {
      uid = null;
      token = null;
    }
    notifyListeners(null);
  }

  /** Drops the current token, so the next fetch makes a new one. */
  public synchronized void expireToken() {
    token = null;
  }

  /** Makes the next getAccessToken fail with the given exception. */
  public synchronized void failNextFetch(Exception exception) {
    nextFetchFailure = exception;
  }

  @Override
  public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
    String result;
    boolean refreshed = false;
    synchronized (this) {
      if (nextFetchFailure != null) {
        Exception failure = nextFetchFailure;
        nextFetchFailure = null;
        return Tasks.forException(failure);
      }
      if (uid == null) {
        return Tasks.forException(new Exception("No user is signed in"));
      }
      // Tokens never age here: only a forced refresh, expireToken or a new sign-in replaces one,
      // whereas Firebase also refreshes an ID token near its one-hour expiry.
      if (forceRefresh || token == null) {
        newToken();
        refreshed = true;
      }
      result = token;
    }
    if (refreshed) {
      notifyListeners(result);
    }
    // The claims are always empty here, whereas a Firebase result carries the token's claims.
    return Tasks.forResult(new GetTokenResult(result, new HashMap<>()));
  }

  @Override
  public synchronized String getUid() {
    return uid;
  }

  @Override
  public synchronized void addIdTokenListener(IdTokenListener listener) {
    listeners.add(listener);
  }

  @Override
  public synchronized void removeIdTokenListener(IdTokenListener listener) {
    listeners.remove(listener);
  }

  private String newToken() {
    tokenCount++;
    token = uid + ":" + tokenCount;
    return token;
  }

  private void notifyListeners(String newToken) {
    List<IdTokenListener> current;
    synchronized (this) {
      current = new ArrayList<>(listeners);
    }
    InternalTokenResult tokenResult = new InternalTokenResult(newToken);
    for (IdTokenListener listener : current) {
      listener.onIdTokenChanged(tokenResult);
    }
  }
}
