package com.sydato.persistence.guide;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(active = true)
public class GuideTourStopImage {

    @Id
    private Long id;
    private Long stopId;
    private String image;
    private String description;
    private Float rank;

    @ToOne(joinProperty = "stopId")
    private GuideTourStop guideTourStop;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient GuideTourStopImageDao myDao;

    @Generated
    private transient Long guideTourStop__resolvedKey;

    @Generated
    public GuideTourStopImage() {
    }

    public GuideTourStopImage(Long id) {
        this.id = id;
    }

    @Generated
    public GuideTourStopImage(Long id, Long stopId, String image, String description, Float rank) {
        this.id = id;
        this.stopId = stopId;
        this.image = image;
        this.description = description;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideTourStopImageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStopId() {
        return stopId;
    }

    public void setStopId(Long stopId) {
        this.stopId = stopId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public GuideTourStop getGuideTourStop() {
        Long __key = this.stopId;
        if (guideTourStop__resolvedKey == null || !guideTourStop__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourStopDao targetDao = daoSession.getGuideTourStopDao();
            GuideTourStop guideTourStopNew = targetDao.load(__key);
            synchronized (this) {
                guideTourStop = guideTourStopNew;
            	guideTourStop__resolvedKey = __key;
            }
        }
        return guideTourStop;
    }

    @Generated
    public void setGuideTourStop(GuideTourStop guideTourStop) {
        synchronized (this) {
            this.guideTourStop = guideTourStop;
            stopId = guideTourStop == null ? null : guideTourStop.getId();
            guideTourStop__resolvedKey = stopId;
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
