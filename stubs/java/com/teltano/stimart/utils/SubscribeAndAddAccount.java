/*
 * Stand-in for the maker's common library (com.teltano.stimart), which cannot be had: the app only
 * names this type (a field it never sets).
 */
package com.teltano.stimart.utils;

public class SubscribeAndAddAccount {
}
