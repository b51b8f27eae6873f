/*
 * Keeps the signed-in user's profile in mutable static fields shared by the whole process;
 * defaults mean not logged in, with uid 1.
 */
package com.taltatra.search.app;

public class AppLogin {
	public static boolean isLogin = false;
	public static int uid = 1;
	public static String name = "";
	public static String phone = "";
	public static int sex = 0;
	public static int phoneopen = 0;
	public static String introduce = "";
	public static String images = "";
	public static String business = "";
	public static int identify = 0;
	public static int personal = 0;
	public static int merchant = 0;
	public static int company = 0;
	
	
	
}
