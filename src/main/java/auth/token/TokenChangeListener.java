package auth.token;

import quiz.source.a_2;

/** Listener registered with the auth provider by {@link FirebaseCredentialsProvider}. */
final class TokenChangeListener implements a_2 {

  /**
   * The provider argument is not stored, so this listener keeps no reference to it.
   */
  private TokenChangeListener(FirebaseCredentialsProvider firebaseAuthCredentialsProvider) {}

  public static a_2 create(
      FirebaseCredentialsProvider firebaseAuthCredentialsProvider) {
    return new TokenChangeListener(firebaseAuthCredentialsProvider);
  }
}
