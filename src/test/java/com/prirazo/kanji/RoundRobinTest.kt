/*
 * Checks that the service file registers this package's RoundRobinProvider under the name
 * round_robin, that its balancer is grpc's RoundRobinLoadBalancer, and that parsing a policy
 * config ignores its input.
 */
package roundrobin

import io.grpc.ConnectivityState
import io.grpc.LoadBalancer
import io.grpc.LoadBalancerProvider
import io.grpc.LoadBalancerRegistry
import io.grpc.ManagedChannel
import io.grpc.NameResolver
import io.grpc.util.RoundRobinLoadBalancer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.ServiceLoader

class RoundRobinTest {
    /**
     * A minimal helper: it ignores state updates, reports a fixed authority and refuses
     * out-of-band channels.
     */
    private class Helper : LoadBalancer.Helper() {
        override fun updateBalancingState(newState: ConnectivityState, newPicker: LoadBalancer.SubchannelPicker) {}
        override fun getAuthority() = "kanji.test"
        override fun createOobChannel(eag: io.grpc.EquivalentAddressGroup, authority: String): ManagedChannel =
            throw UnsupportedOperationException()
    }

    @Test fun servicesFileRegistersOurRoundRobinProvider() {
        // grpc's default registry reads a hard-coded list (grpc-util's round_robin, same priority 5)
        // whenever android.app.Application is on the class path, as here; a registry fed by
        // ServiceLoader, as grpc's is on a plain JVM, keeps the first of equal priority: ours, whose
        // classes come ahead of grpc-util on the class path.
        val registry = LoadBalancerRegistry()
        // Fills a fresh registry from the service files in class path order, instead of using
        // grpc's default registry.
        ServiceLoader.load(LoadBalancerProvider::class.java).forEach(registry::register)
        val provider = registry.getProvider("round_robin")
        assertTrue("found ${provider?.javaClass}", provider is RoundRobinProvider)
        assertTrue(provider!!.newLoadBalancer(Helper()) is RoundRobinLoadBalancer)
    }

    @Test fun anyConfigParsesToTheSameConfig() {
        val provider = RoundRobinProvider()
        // Both an empty map and one with a choiceCount key must give the same fixed config with no
        // error.
        for (raw in listOf(emptyMap(), mapOf("choiceCount" to 2.0))) {
            val result: NameResolver.ConfigOrError = provider.parseLoadBalancingPolicyConfig(raw)
            assertNull(result.error)
            assertEquals("no service config", result.config)
        }
    }
}
