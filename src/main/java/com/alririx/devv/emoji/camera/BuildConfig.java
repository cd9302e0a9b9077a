package com.alririx.devv.emoji.camera;

final public class BuildConfig {
    final public static boolean DEBUG = false;
}
