/*
 * Plain holder for a card's name and the front and back image sources that WorksAdapter loads.
 */
package com.yc.makecard.entity;

public class CardEntity {
    public String name;
    public String back;
    public String front;
}
