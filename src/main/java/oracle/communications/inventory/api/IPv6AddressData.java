/*
 * Parses an IPv6 address into eight 16-bit groups plus an optional prefix length, then writes it
 * back in compressed form. The constructor splits off the prefix at the first slash and splits the
 * rest on "::" into a head and a tail. Head groups fill from the left and tail groups from the
 * right, with zeros between. getNetworkAddressAsString masks the host bits of a fresh instance and
 * prints it the same way.
 */
package oracle.communications.inventory.api;

/**
 * An IPv6 address as written, full or compressed, with or without a /prefix.
 * Malformed input throws IllegalArgumentException.
 */
public class IPv6AddressData {

    private final int[] groups = new int[8];
    private final int prefix; // -1: none

    public IPv6AddressData(String address) {
        int slash = address.indexOf('/');
        prefix = slash < 0 ? -1 : Integer.parseInt(address.substring(slash + 1));
        if (slash >= 0 && (prefix < 0 || prefix > 128))
            throw new IllegalArgumentException("Invalid prefix: " + address);
        // The -1 limit keeps empty pieces, so "::1" gives halves "" and "1", and "1::2::3" gives
        // three halves, which the check below rejects.
        String[] halves = (slash < 0 ? address : address.substring(0, slash)).split("::", -1);
        String[] head = groups(halves[0]);
        String[] tail = halves.length == 2 ? groups(halves[1]) : new String[0];
        // zeros is how many groups "::" stands for: "2001:db8::1" has 2 head groups and 1 tail
        // group, so 5 zero groups; without "::" all 8 groups must be written.
        int zeros = 8 - head.length - tail.length;
        if (halves.length > 2 || (halves.length == 2 ? zeros < 1 : zeros != 0))
            throw new IllegalArgumentException("Invalid IPv6 address: " + address);
        for (int i = 0; i < head.length; i++)
            groups[i] = group(head[i], address);
        for (int i = 0; i < tail.length; i++)
            groups[8 - tail.length + i] = group(tail[i], address);
    }

    private static String[] groups(String part) {
        return part.isEmpty() ? new String[0] : part.split(":", -1);
    }

    private static int group(String group, String address) {
        if (!group.matches("[0-9a-fA-F]{1,4}"))
            throw new IllegalArgumentException("Invalid IPv6 address: " + address);
        return Integer.parseInt(group, 16);
    }

    /** Lower case, no leading zeros, the longest run of two or more zero groups (the first if tied) as "::". */
    public String getShortNotationAddress() {
        // runLength starts at 1 so only a run of two or more zero groups sets runStart, and the
        // strict > keeps the first of equal runs.
        int runStart = -1, runLength = 1;
        for (int i = 0; i < 8; i++) {
            int j = i;
            while (j < 8 && groups[j] == 0)
                j++;
            if (j - i > runLength) {
                runStart = i;
                runLength = j - i;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (i == runStart) {
                sb.append("::");
                i += runLength - 1;
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':')
                sb.append(':');
            sb.append(Integer.toHexString(groups[i]));
        }
        return prefix < 0 ? sb.toString() : sb + "/" + prefix;
    }

    /** The network address of an address with a /prefix (host bits cleared), in short notation with the prefix. */
    public static String getNetworkAddressAsString(String addressWithPrefix) {
        IPv6AddressData data = new IPv6AddressData(addressWithPrefix);
        if (data.prefix < 0)
            throw new IllegalArgumentException("No prefix: " + addressWithPrefix);
        for (int i = 0; i < 8; i++) {
            // For /36 and group 2, networkBits is 4, keeping mask 0xF000; groups wholly past the
            // prefix get 0 bits and are cleared.
            int networkBits = Math.max(0, Math.min(16, data.prefix - 16 * i));
            data.groups[i] &= (0xFFFF << (16 - networkBits)) & 0xFFFF;
        }
        return data.getShortNotationAddress();
    }
}
