/*
 * Supplies gRPC's round-robin load balancer under the policy name "round_robin". It reports itself
 * as always available with priority 5, and each newLoadBalancer call builds a new balancer bound
 * to the given helper.
 */
package roundrobin;

import java.util.Map;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

public final class RoundRobinProvider extends LoadBalancerProvider {

  @Override
  public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
    return new io.grpc.util.RoundRobinLoadBalancer(helper);
  }

  @Override
  public String getPolicyName() {
    return "round_robin";
  }

  @Override
  public int getPriority() {
    // When several available providers share a policy name, gRPC picks the one with the highest
    // priority.
    return 5;
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> rawServiceConfig) {
    return NameResolver.ConfigOrError.fromConfig("no service config");
  }

  public static final int ZERO = 0;
}
