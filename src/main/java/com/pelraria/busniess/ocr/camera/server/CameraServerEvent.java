package com.pelraria.busniess.ocr.camera.server;

/**
 * EventBus event of an external shutter: the camera screen takes a picture when it arrives.
 */
public class CameraServerEvent {
}
