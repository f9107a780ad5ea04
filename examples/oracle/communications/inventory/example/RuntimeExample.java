package oracle.communications.inventory.example;

import oracle.communications.inventory.api.entity.utils.IPv6AddressUtils;

/**
 * Does the server's part for the runtime library: sets up what each example needs, then runs it.
 * mvn -q compile exec:java -Dexec.mainClass=oracle.communications.inventory.example.RuntimeExample
 */
public class RuntimeExample {

    public static void main(String[] args) {
        // The examples run in this order, and an exception in one stops those after it.
        ipv6Notation();
        CollectionsExample.run();
        BusinessInteractionExample.run();
        CharacteristicsExample.run();
        ConfigurationExample.run();
    }

    /** Short notation and network address of IPv6 addresses; malformed input comes back as given. */
    static void ipv6Notation() {
        System.out.println("IPv6 notation");
        for (String address : new String[] { "2001:0DB8:0000:0000:0008:0800:200C:417A/64", "2001:db8:0:0:1:0:0:1/80",
                "2001:db8::1::2/64" }) {
            System.out.println("  " + address + "  short: " + IPv6AddressUtils.getShortNotationString(address)
                    + "  network: " + IPv6AddressUtils.getNetworkAddressAsString(address));
        }
    }
}
