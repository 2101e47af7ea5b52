package roundrobin;

import java.util.Map;

import t8.l0_2;
import t8.m0_2;
import t8.t0_2;

public final class RoundRobinProvider extends m0_2 {

  @Override
  public l0_2 a(l0_2.d_2 helper) {
    return new a9.a_2(helper);
  }

  @Override
  public String b() {
    return "round_robin";
  }

  @Override
  public int c() {
    return 5;
  }

  @Override
  public boolean d() {
    return true;
  }

  @Override
  public t0_2.c_2 e(Map<String, ?> rawServiceConfig) {
    // This provider takes no configuration. It returns the same "no service config" result for any
    // map, including an empty one.
    return t0_2.c_2.a("no service config");
  }

  public static final int ZERO = 0;
}
