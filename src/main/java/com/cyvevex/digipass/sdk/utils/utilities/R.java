package com.cyvevex.digipass.sdk.utils.utilities;

public final class R {
}
