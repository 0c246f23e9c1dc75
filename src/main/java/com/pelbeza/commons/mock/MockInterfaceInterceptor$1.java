package com.pelbeza.commons.mock;
