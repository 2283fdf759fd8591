/*
 * Wraps the loaded AppDataBusiness in a holder with no behaviour of its own.
 */
package com.evvatia.cars.ui.state

import com.evvatia.cars.domain.AppDataBusiness

class AppDataState(val appData: AppDataBusiness)
