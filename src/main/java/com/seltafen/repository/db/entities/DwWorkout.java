/*
 * Room row of a workout kept for offline use, keyed by woId, with its media and download status
 * embedded as columns of the same row. Room fills it through the all-field constructor, whose
 * parameter names match the fields. Only json and exJson have setters, so every other change means
 * building a new DwWorkout.
 */
package com.seltafen.repository.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DwWorkout {
    @PrimaryKey
    @NonNull
    private final String woId;
    @NonNull
    private final String reference;
    @NonNull
    private final String name;
    @NonNull
    private final String type;
    private String json;
    private String exJson;
    private final String created;
    /**
     * Nullable, unlike dwStatusInfo; a workout without its own media stores null in every media
     * column.
     */
    @Embedded
    private final DwMedia media;
    /**
     * The reference is final but the object is not: FileDownloadManagerHelper changes dwStatus on
     * it and then rewrites the row.
     */
    @Embedded
    @NonNull
    private final DwStatusInfo dwStatusInfo;

    /**
     * Room maps each column to the parameter of the same name, so renaming a field also means
     * renaming its parameter here.
     */
    public DwWorkout(@NonNull String woId, @NonNull String reference, @NonNull String name, @NonNull String type,
                     String json, String exJson, String created, DwMedia media, @NonNull DwStatusInfo dwStatusInfo) {
        this.woId = woId;
        this.reference = reference;
        this.name = name;
        this.type = type;
        this.json = json;
        this.exJson = exJson;
        this.created = created;
        this.media = media;
        this.dwStatusInfo = dwStatusInfo;
    }

    @NonNull
    public String getWoId() {
        return woId;
    }

    @NonNull
    public String getReference() {
        return reference;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getExJson() {
        return exJson;
    }

    public void setExJson(String exJson) {
        this.exJson = exJson;
    }

    public String getCreated() {
        return created;
    }

    public DwMedia getMedia() {
        return media;
    }

    @NonNull
    public DwStatusInfo getDwStatusInfo() {
        return dwStatusInfo;
    }
}
