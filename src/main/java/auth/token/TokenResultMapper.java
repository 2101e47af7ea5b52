package auth.token;

import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.firestore.util.Logger;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Maps the result of a task fetching the user token from the auth provider to return just the
 * token string. Importantly, if the token generation has changed, this will force a new fetch.
 */
final class TokenResultMapper implements Continuation<GetTokenResult, Task<String>> {

  private final FirebaseCredentialsProvider provider;
  /**
   * Copy of provider.tokenGeneration taken when this fetch started.
   */
  private final int generation;

  private TokenResultMapper(FirebaseCredentialsProvider firebaseAuthCredentialsProvider,
      int generation) {
    this.provider = firebaseAuthCredentialsProvider;
    this.generation = generation;
  }

  public static Continuation<GetTokenResult, Task<String>> create(
      FirebaseCredentialsProvider firebaseAuthCredentialsProvider,
      int generation) {
    return new TokenResultMapper(firebaseAuthCredentialsProvider, generation);
  }

  @Override
  public Task<String> then(Task<GetTokenResult> task) {

    // getToken is synchronized on this same provider, so the generation compare cannot interleave
    // with it. Java monitors are reentrant, so calling getToken while holding the lock does not
    // deadlock.
    synchronized (provider) {
      // A mismatch means the token changed while this fetch was running. Its result is dropped and
      // a new fetch is started.
      if (generation != provider.tokenGeneration) {
        // Token changed, trigger another fetch
        Logger.debug("FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
        return provider.getToken();
      } else {
        if (task.isSuccessful()) {
          GetTokenResult tokenResult = (GetTokenResult) task.getResult();
          return Tasks.forResult(tokenResult.getToken());
        } else {
          return Tasks.forException(task.getException());
        }
      }
    }
  }
}
