/*
 * Four alert kinds used by the game details screens; the enum carries no data or behaviour.
 */
package com.evvatia.cars.ui.screens.gameDetails.state

enum class AlertType { NOT_WORK, RATE_APP, MESSAGE_SEND, RATE_SEND }
