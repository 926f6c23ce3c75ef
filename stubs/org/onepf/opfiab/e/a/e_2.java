// Stand-in for OPFIab's SkuType (obfuscated name).
package org.onepf.opfiab.e.a;

public enum e_2 {
    CONSUMABLE
}
