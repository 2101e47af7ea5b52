package auth.token;

import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.internal.InternalTokenResult;

/** Listener registered with the auth provider by {@link FirebaseCredentialsProvider}. */
final class TokenChangeListener implements IdTokenListener {

  private final FirebaseCredentialsProvider provider;

  /**
   * Keeps the provider so each token change can be recorded on it.
   */
  private TokenChangeListener(FirebaseCredentialsProvider firebaseAuthCredentialsProvider) {
    this.provider = firebaseAuthCredentialsProvider;
  }

  public static IdTokenListener create(
      FirebaseCredentialsProvider firebaseAuthCredentialsProvider) {
    return new TokenChangeListener(firebaseAuthCredentialsProvider);
  }

  @Override
  public void onIdTokenChanged(InternalTokenResult tokenResult) {
    provider.onTokenChanged();
  }
}
