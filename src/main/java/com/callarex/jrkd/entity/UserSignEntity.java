package com.callarex.jrkd.entity;

/**
 * EventBus event: the user has signed in for the day on a web page (JsBridge.userSign).
 */
public class UserSignEntity {
}
