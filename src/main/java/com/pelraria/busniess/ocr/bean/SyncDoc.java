/*
 * Pairs a name with a DirectoryBean. Both are public and set in the constructor, and toString
 * prints both of them.
 */
package com.pelraria.busniess.ocr.bean;

public class SyncDoc {

    public String name;
    public DirectoryBean directory;

    public SyncDoc(String name, DirectoryBean directory) {
        this.name = name;
        this.directory = directory;
    }


    @Override
    public String toString() {
        return "SyncDoc{" +
                "name='" + name + '\'' +
                ", directory=" + directory +
                '}';
    }
}
