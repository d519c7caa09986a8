/*
 * Plain Gson holder for one reward, whose amount is kept as text, not as a number.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;

/**
 * One reward of a mail: its name and amount.
 */
public class EmailRewardInfo implements Serializable {
    public String name;
    public String num;
}
