/*
 * Holds one topic name, set by SubscribeFragment from each "topic" key.
 */
package com.welvarex.mobileapp.zipzeestore.model;

public class SubscribeModel {

    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
