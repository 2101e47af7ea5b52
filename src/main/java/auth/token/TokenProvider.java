package auth.token;

import h7.p_2;

import s4.h_2;

/**
 * Abstract source of auth tokens that also reports the current user to registered listeners.
 */
public abstract class TokenProvider {

  public abstract h_2<String> getToken();

  public abstract void invalidate();

  public abstract void addListener(p_2<User> listener);
}
