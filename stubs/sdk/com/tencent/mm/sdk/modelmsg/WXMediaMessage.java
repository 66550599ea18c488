package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (not served by any registry): the message a share request carries. */
public class WXMediaMessage {
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
