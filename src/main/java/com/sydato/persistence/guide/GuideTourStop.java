package com.sydato.persistence.guide;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(active = true)
public class GuideTourStop {

    @Id
    private Long id;
    private Long tourId;
    private String name;
    private Float longitude;
    private Float latitude;
    private String description;
    private Double rank;

    @ToOne(joinProperty = "tourId")
    private GuideTour guideTour;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient GuideTourStopDao myDao;

    @Generated
    private transient Long guideTour__resolvedKey;

    @Generated
    public GuideTourStop() {
    }

    public GuideTourStop(Long id) {
        this.id = id;
    }

    @Generated
    public GuideTourStop(Long id, Long tourId, String name, Float longitude, Float latitude, String description, Double rank) {
        this.id = id;
        this.tourId = tourId;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.description = description;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideTourStopDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTourId() {
        return tourId;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getRank() {
        return rank;
    }

    public void setRank(Double rank) {
        this.rank = rank;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public GuideTour getGuideTour() {
        Long __key = this.tourId;
        if (guideTour__resolvedKey == null || !guideTour__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourDao targetDao = daoSession.getGuideTourDao();
            GuideTour guideTourNew = targetDao.load(__key);
            synchronized (this) {
                guideTour = guideTourNew;
            	guideTour__resolvedKey = __key;
            }
        }
        return guideTour;
    }

    @Generated
    public void setGuideTour(GuideTour guideTour) {
        synchronized (this) {
            this.guideTour = guideTour;
            tourId = guideTour == null ? null : guideTour.getId();
            guideTour__resolvedKey = tourId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    @Generated
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Generated
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    @Generated
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    @Generated
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
