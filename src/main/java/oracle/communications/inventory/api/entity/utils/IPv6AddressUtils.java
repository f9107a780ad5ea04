package oracle.communications.inventory.api.entity.utils;

import oracle.communications.inventory.api.IPv6AddressData;
import oracle.communications.inventory.api.framework.logging.Log;
import oracle.communications.inventory.api.framework.logging.LogFactory;

/**
 * Contains utilities for handling IPv6 addresses.
 *
 */
public class IPv6AddressUtils {
  private static final Log log = LogFactory.getLog(IPv6AddressUtils.class);

  /**
   * Gets a short notation of IPv6 address.
   * @param address This is the long notation of IPv6 address
   * @return short notation of IPv6 address, or the given address if it cannot be converted
   */
  public static String getShortNotationString(String address) {
    try {
      IPv6AddressData addr = new IPv6AddressData(address);

      return addr.getShortNotationAddress();

    } catch (Exception ex) {
      return address;
    }
  }

  /**
   * Returns the network address of the given IPv6 address.
   * @param address IPv6 address
   * @return network address, or the given address if it cannot be converted
   */
  public static String getNetworkAddressAsString(String address) {
    try {
      return IPv6AddressData.getNetworkAddressAsString(address);
    } catch (Exception ex) {
      return address;
    }
  }


}
