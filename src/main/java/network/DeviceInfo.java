/*
 * Plain mutable holder for a network SSID and a MAC address string.
 */
package network;

public class DeviceInfo
{

    public String ssid;

    public String macAddress;
}
