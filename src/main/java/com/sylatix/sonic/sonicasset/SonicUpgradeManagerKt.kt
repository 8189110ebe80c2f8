package com.sylatix.sonic.sonicasset
