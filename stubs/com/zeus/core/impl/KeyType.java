/*
 * Stand-in for the game platform's key names for ZeusSDK.decryption (the platform is not shipped
 * with the project).
 */
package com.zeus.core.impl;

public enum KeyType {
    TYPE_B,
    TYPE_C
}
