// Stand-in for Fabric's Kit (obfuscated name): a component that Fabric starts.
package io.a.a.a;

public abstract class i {
}
