package auth.token;

/** A user identified by a uid. */
public final class User {

  /**
   * A null uid means signed out; EMPTY is that user.
   */
  private final String uid;

  /** Empty user. */
  public static final User EMPTY = new User(null);

  /**
   * Create a user object.
   *
   * @param uid the user ID.
   */
  public User(String uid) {
    this.uid = uid;
  }

  /** Uid for the user. */
  public String getUid() {
    return uid;
  }

  /** True if the user is signed in. */
  public boolean isSignedIn() {
    return uid != null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null) {
      return false;
    }

    // Exact class match: an object of any other class never equals a User.
    if (User.class != o.getClass()) {
      return false;
    }

    User other = (User) o;

    // Two null uids are equal, so every signed-out user equals EMPTY.
    if (uid != null) {
      return uid.equals(other.uid);
    } else if (other.uid != null) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A null uid hashes to 0, which keeps hashCode consistent with equals.
    return (uid != null) ? uid.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "User(uid:" + uid + ")";
  }
}
