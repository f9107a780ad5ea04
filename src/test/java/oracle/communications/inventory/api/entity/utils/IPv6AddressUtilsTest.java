/*
 * Checks that IPv6AddressUtils writes addresses in short notation and derives network addresses
 * from a prefix, and that malformed input comes back unchanged.
 */
package oracle.communications.inventory.api.entity.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class IPv6AddressUtilsTest {

    @Test
    void shortNotationAndNetworkAddress() {
        assertEquals("2001:db8::8:800:200c:417a/64", IPv6AddressUtils.getShortNotationString("2001:0DB8:0000:0000:0008:0800:200C:417A/64"));
        // Two runs of two zero groups tie, and the first run is the one compressed.
        assertEquals("2001:db8::1:0:0:1", IPv6AddressUtils.getShortNotationString("2001:db8:0:0:1:0:0:1"));
        assertEquals("::", IPv6AddressUtils.getShortNotationString("0:0:0:0:0:0:0:0"));
        assertEquals("2001:db8::/64", IPv6AddressUtils.getNetworkAddressAsString("2001:db8::8:800:200c:417a/64"));
        // The /80 network zeroes the last three groups; that run of three beats the run of two
        // after db8, so it becomes ::.
        assertEquals("2001:db8:0:0:1::/80", IPv6AddressUtils.getNetworkAddressAsString("2001:db8:0:0:1:0:0:1/80"));
    }

    @Test
    void malformedAddressComesBackAsGiven() {
        // Covers a second ::, a five-digit group, only seven groups and a prefix above 128.
        for (String bad : new String[] { "2001:db8::1::2", "2001:db8::12345", "1:2:3:4:5:6:7", "fe80::1/129" }) {
            assertEquals(bad, IPv6AddressUtils.getShortNotationString(bad));
            assertEquals(bad, IPv6AddressUtils.getNetworkAddressAsString(bad));
        }
    }
}
