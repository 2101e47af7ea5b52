package auth.token;

import h7.q_2;

import s4.h_2;
import s4.k_2;

/**
 * Maps the result of a task fetching the user token from the auth provider to return just the
 * token string. Importantly, if the token generation has changed, this will force a new fetch.
 */
final class TokenResultMapper implements s4.a_2<y5.a_2, h_2<String>> {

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

  public static s4.a_2<y5.a_2, h_2<String>> create(
      FirebaseCredentialsProvider firebaseAuthCredentialsProvider,
      int generation) {
    return new TokenResultMapper(firebaseAuthCredentialsProvider, generation);
  }

  @Override
  public h_2<String> a(h_2<y5.a_2> task) {

    // getToken is synchronized on this same provider, so the generation compare cannot interleave
    // with it. Java monitors are reentrant, so calling getToken while holding the lock does not
    // deadlock.
    synchronized (provider) {
      // A mismatch means the token changed while this fetch was running. Its result is dropped and
      // a new fetch is started.
      if (generation != provider.tokenGeneration) {
        // Token changed, trigger another fetch
        q_2.a("FirebaseAuthCredentialsProvider", "getToken aborted due to token change");
        return provider.getToken();
      } else {
        if (task.o()) {
          y5.a_2 tokenResult = (y5.a_2) task.l();
          return k_2.e(tokenResult.a());
        } else {
          return k_2.d(task.k());
        }
      }
    }
  }
}
