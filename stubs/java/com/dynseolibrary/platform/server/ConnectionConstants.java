/*
 * Stand-in for the platform library (com.dynseolibrary), which cannot be had: the shop server's
 * address. It is a setting: the system property "shop.url" (e.g.
 * http://127.0.0.1:PORT/shop?service=, as printed by shop.ShopServerStandIn), else a closed port
 * of this machine, so that no shop answers and no name lookup leaves the machine.
 */
package com.dynseolibrary.platform.server;

public class ConnectionConstants {

    public static final String SHOP_URL_PROPERTY = "shop.url";

    /**
     * Requests append the service name and their parameters to it.
     */
    public static String SHOP_URL = System.getProperty(SHOP_URL_PROPERTY, "http://localhost:1/shop?service=");

    /**
     * The first four address the platform's other servers, which this app does not use; only the
     * shop address is kept.
     */
    public static void setBaseUrl(String serverUrl, String apiUrl, String gamesUrl, String statsUrl, String shopUrl) {
        SHOP_URL = shopUrl;
    }
}
