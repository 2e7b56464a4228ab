// Stand-in for jrmf360's BaseModel (not served here): the body of a jrmf360 reply; no reply carries data here.
package com.jrmf360.rplib.http.model;

public class BaseModel {
}
