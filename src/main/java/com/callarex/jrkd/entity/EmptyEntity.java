package com.callarex.jrkd.entity;

/**
 * An event without data, posted on the EventBus when a page closes itself.
 */
public class EmptyEntity {
}
