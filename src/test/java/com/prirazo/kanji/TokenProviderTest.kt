/*
 * Checks FirebaseCredentialsProvider and EmptyTokenProvider against SignInAuthProvider, a local
 * sign-in whose tokens read uid:n, where n counts every token it has made for any user. Token
 * tasks are settled with done, which idles the main looper once and then requires the task to be
 * complete. currentUser depends on addListener reporting the current user before it returns;
 * otherwise user stays null and !! throws.
 */
package auth.token

import android.app.Application
import com.google.android.gms.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import signin.SignInAuthProvider
import java.io.IOException

// play-services Tasks need Android's main Looper, so these run under Robolectric (without the App).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenProviderTest {
    private val auth = SignInAuthProvider()

    private fun <T> Task<T>.done(): Task<T> = also { ShadowLooper.idleMainLooper(); check(isComplete) }

    private fun currentUser(provider: TokenProvider): User {
        var user: User? = null
        provider.addListener { user = it }
        return user!!
    }

    @Test fun tokenIsTheSignedInUsersAndInvalidateForcesOnlyTheNextFetch() {
        auth.signIn("ann")
        val provider = FirebaseCredentialsProvider(auth)
        assertEquals("ann:1", provider.token.done().result)
        // ann's sign-in made ann:1, which the first fetch reuses. invalidate forces one refresh,
        // giving ann:2, and the fetch after that is unforced again, so it still gets ann:2.
        provider.invalidate()
        assertEquals("ann:2", provider.token.done().result)
        assertEquals("ann:2", provider.token.done().result)
    }

    @Test fun failedFetchReturnsItsException() {
        auth.signIn("ann")
        val provider = FirebaseCredentialsProvider(auth)
        val failure = IOException("offline")
        auth.failNextFetch(failure)
        val task = provider.token.done()
        assertFalse(task.isSuccessful)
        assertSame(failure, task.exception)
    }

    @Test fun tokenChangeDuringFetchFetchesAgain() {
        auth.signIn("ann")
        val provider = FirebaseCredentialsProvider(auth)
        val mapper = TokenResultMapper.create(provider, provider.tokenGeneration)
        val inFlight = auth.getAccessToken(false)
        auth.signIn("bob")
        // The mapper keeps the generation from before bob's sign-in, so ann:1 from the in-flight
        // fetch must be dropped in favour of a new fetch. Getting bob:2 rather than bob:3 shows
        // that this new fetch is not forced.
        assertEquals("bob:2", mapper.then(inFlight).done().result)
    }

    @Test fun listenerGetsTheCurrentUser() {
        val provider = FirebaseCredentialsProvider(auth)
        assertEquals(User.EMPTY, currentUser(provider))
        auth.signIn("ann")
        assertEquals(User("ann"), currentUser(provider))
        auth.signOut()
        assertEquals(User.EMPTY, currentUser(provider))
    }

    @Test fun emptyProviderGivesNullTokenAndEmptyUser() {
        val provider = EmptyTokenProvider()
        // An empty provider succeeds with a null token rather than failing.
        assertNull(provider.token.done().result)
        assertSame(User.EMPTY, currentUser(provider))
    }

    @Test fun usersAreEqualByUidAndClass() {
        assertEquals(User.EMPTY, User(null))
        assertEquals(User.EMPTY.hashCode(), User(null).hashCode())
        assertEquals(User("ann"), User("ann"))
        assertEquals(User("ann").hashCode(), User("ann").hashCode())
        assertNotEquals(User("ann"), User("bob"))
        assertNotEquals(User("ann"), User(null))
        assertNotEquals(User(null), User("ann"))
        // A String with the same text must not be equal, so equality looks at the class as well as
        // the uid.
        assertNotEquals(User("ann") as Any, "ann")
    }
}
