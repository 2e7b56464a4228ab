/*
 * Carries the context of an add-picture action: the MvpView, the View involved, a picture flag and
 * a raw List, all given to the constructor, plus a position, text and image filled in afterwards.
 * The setters for position, text and image return this so they can be chained after construction,
 * for example new OnAddPictureEvent(v, true, view, list).setPosition(2).setImage(path). The other
 * setters return nothing.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

public class OnAddPictureEvent {
    public int getPosition() {
        return position;
    }

    /**
     * Until this is called, position stays at its default 0 and text and image stay null, because
     * the constructor does not touch them.
     */
    public OnAddPictureEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    int position;

    public String getText() {
        return text;
    }

    public OnAddPictureEvent setText(String text) {
        this.text = text;
        return this;
    }

    String text;

    public String getImage() {
        return image;
    }

    public OnAddPictureEvent setImage(String image) {
        this.image = image;
        return this;
    }

    String image;


    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    boolean isPicture;
    MvpView mvpView ;
    View view ;

    public OnAddPictureEvent(MvpView mvpView, boolean isPicture, View view,List linkedArrayList) {
        this.mvpView = mvpView;
        this.view = view;
        this.isPicture = isPicture;
        this.linkedArrayList = linkedArrayList;
    }

    /**
     * Raw List, so elements come back as Object and callers must cast them.
     */
    List linkedArrayList;

    public List getLinkedArrayList() {
        return linkedArrayList;
    }

    public void setLinkedArrayList(List linkedArrayList) {
        this.linkedArrayList = linkedArrayList;
    }


    public MvpView getMvpView() {
        return mvpView;
    }

    public void setMvpView(MvpView mvpView) {
        this.mvpView = mvpView;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
