/*
 * Serializable record of one conversion history entry, holding display, file and status fields
 * plus a UI selection flag.
 */
package com.quaritor.docchange.bean;

import java.io.Serializable;
import java.util.Objects;

public class ChangeHistoryBean implements Serializable {

    //文件名称
    public String showName;
    public String url;
    public int convertType; //1为xls，3为word，5为ppt，其余为pdf
    public String createTime;
    public String fileName;
    public String originFileName; //原始文件名称
    public int status; //0为未转换和转换中，1为已转换，2为转换失败, 3转换中
    public boolean isSelect; //是否选中item
    public int aboutTime;//预计时间



    /**
     * Two entries are equal when their fileName values are equal, with two nulls counting as
     * equal; status, isSelect and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof ChangeHistoryBean)){
            return false;
        }
        ChangeHistoryBean compareObj = (ChangeHistoryBean) obj;
        return Objects.equals(this.fileName,compareObj.fileName);
    }

}
