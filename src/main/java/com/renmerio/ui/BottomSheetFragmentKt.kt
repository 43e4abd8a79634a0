package com.renmerio.ui
