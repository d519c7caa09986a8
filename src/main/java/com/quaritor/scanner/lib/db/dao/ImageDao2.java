/*
 * Declares an image-record contract whose methods take image names, sort positions and document
 * ids. Two of its seven methods return `TextIdentifyBean` lists, one for varargs names and one for
 * an int document id. The other five return nothing.
 */
package com.quaritor.scanner.lib.db.dao;

import com.quaritor.scanner.lib.db.entity.TextIdentifyBean;

import java.util.List;

public interface ImageDao2 {
  public void deleteByName(String imageName);

  public List<TextIdentifyBean> getImagesByNames(String... names);

  public void insertImage(String imageName, String oldImageName, int sort);

  public void insertImageWithSort(String originalImageName, String imageName, String docId, int i);

  public void insertImageRecord(String originalImageName, String originalImageName2, String docId, String imageName, int sort);

  public void deleteByNames(String... names);

  List<TextIdentifyBean> getImagesByDocId(int docId);
}
