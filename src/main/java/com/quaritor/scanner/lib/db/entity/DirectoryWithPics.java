/*
 * Room fills this result class for a relation query: it embeds the directory columns, then loads
 * the matching doc_image rows in a second query.
 */
package com.quaritor.scanner.lib.db.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A directory row with the doc_image rows whose doc_id equals its doc_id.
 */
public class DirectoryWithPics {
    @Embedded
    public DirectoryBean2 directory;

    @Relation(parentColumn = "doc_id", entityColumn = "doc_id")
    public List<DocPic> docPics;
}
