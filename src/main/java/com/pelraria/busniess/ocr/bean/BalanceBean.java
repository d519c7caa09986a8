/*
 * Plain holder for one integer count with a getter and setter; it starts at 0.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * The OCR balance of the account: how many recognitions are left.
 */
public class BalanceBean {
    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
