package com.eltarix.util;

/**
 * 외부로부터 이미지를 다운받는 방식을 의미하는 변수명이다.
 * CORRECT : 다운로드 이미지 순서 역전 현상을 고려해 이미지 다운로드 Task 와 ImageView 객체 참조를 연결시킨다.
 * NO_DOWNLOADED_DRAWABLE : CORRECT와 동일하지만, ImageView 객체에 이미지 다운로드를 위한 Task 객체를 참조 연결하지 않는다.
 * NO_ASYNC_TASK : Task 객체를 생성하지 않고 호출한 쓰레드에서 바로 이미지를 다운받는다.
 */
public enum LoadMode {
	
	/**
	 * display() and onPostExecute both branch on this value.
	 */
	NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
}
