/*
 * Has one logging method per level; every method body is empty, so calls have no effect.
 */
package com.fenroro.course.utils;

public class LogUtil {

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }
}
