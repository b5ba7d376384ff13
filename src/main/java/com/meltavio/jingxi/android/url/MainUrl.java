/*
 * Holds the server base prefix that each endpoint constant shown here appends its path to.
 */
package com.meltavio.jingxi.android.url;

/**
 * 服务器的URl地址
 */
public class MainUrl {

	public static final String MAIN = "https://www.gift-server.example:8080/jingxi_server_1.1";
}
