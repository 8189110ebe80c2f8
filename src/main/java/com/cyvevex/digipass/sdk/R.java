package com.cyvevex.digipass.sdk;

public final class R { }
