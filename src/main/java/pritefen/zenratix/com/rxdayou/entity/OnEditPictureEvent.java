/*
 * Same shape as the add-picture event but a separate type, so a listener can tell an edit apart
 * from an add by class alone. The constructor takes the MvpView, picture flag, View and a raw
 * List. Position, text and image are supplied later through setters that return this for chaining.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.view.View;

import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;

public class OnEditPictureEvent {
    public int getPosition() {
        return position;
    }

    String text;

    public String getText() {
        return text;
    }

    public OnEditPictureEvent setText(String text) {
        this.text = text;
        return this;
    }

    public String getImage() {
        return image;
    }

    public OnEditPictureEvent setImage(String image) {
        this.image = image;
        return this;
    }

    String image;

    /**
     * The constructor leaves position at 0 and text and image null, so chain this and the other
     * two chaining setters before the event is used if those values matter.
     */
    public OnEditPictureEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    int position;

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    boolean isPicture;
    MvpView mvpView ;
    View view ;

    public OnEditPictureEvent(MvpView mvpView, boolean isPicture, View view, List linkedArrayList) {
        this.mvpView = mvpView;
        this.view = view;
        this.isPicture = isPicture;
        this.linkedArrayList = linkedArrayList;
    }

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
